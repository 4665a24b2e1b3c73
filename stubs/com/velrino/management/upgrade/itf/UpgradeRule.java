// Stand-in of the management server's upgrade framework: a rule applied to each stored object of one class.
package com.velrino.management.upgrade.itf;

import com.velrino.management.upgrade.objects.UpgradeEnvironment;

public interface UpgradeRule {
    Class<?> appliesTo();

    Class target();

    UpgradeRuleAction apply(Object object, UpgradeEnvironment environment);
}
