/**
 * Marks this package's upgrade rules as relevant for upgrades from V_R80_20 to V_R80_30.
 */
@RelevantVersions(fromVersion = CpUpgradeVersion.V_R80_20, toVersion = CpUpgradeVersion.V_R80_30)
package com.velrino.management.epUpgradeRulesFromR80_20M1_ToR80_30;

import com.velrino.management.upgrade.anno.RelevantVersions;
import com.velrino.management.upgrade.objects.CpUpgradeVersion;
