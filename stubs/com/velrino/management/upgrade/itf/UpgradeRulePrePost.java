// Stand-in of the management server's upgrade framework: a rule applied once, before or after the others.
package com.velrino.management.upgrade.itf;

import com.velrino.management.upgrade.objects.UpgradeEnvironment;

public interface UpgradeRulePrePost {
    UpgradeRuleAction apply(UpgradeEnvironment environment);
}
