/**
 * Marks this package's upgrade rules as relevant for upgrades from V_R80_10 to V_R80_20.
 */
@RelevantVersions(fromVersion = CpUpgradeVersion.V_R80_10, toVersion = CpUpgradeVersion.V_R80_20)
package com.velrino.management.epUpgradeRulesFromR80_20M1_ToR80_20M2;

import com.velrino.management.upgrade.anno.RelevantVersions;
import com.velrino.management.upgrade.objects.CpUpgradeVersion;
