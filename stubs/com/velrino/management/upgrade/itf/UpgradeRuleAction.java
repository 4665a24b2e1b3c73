// Stand-in of the management server's upgrade framework: what a rule did.
package com.velrino.management.upgrade.itf;

public enum UpgradeRuleAction { SKIP, UPGRADE }
