/**
 * Tags this package's upgrade rules with source version R80_30 and target version R80_40.
 */
@RelevantVersions(fromVersion = CpUpgradeVersion.V_R80_30, toVersion = CpUpgradeVersion.V_R80_40)
package com.velrino.management.epUpgradeRulesFromR80_30_ToR80_40;

import com.velrino.management.upgrade.anno.RelevantVersions;
import com.velrino.management.upgrade.objects.CpUpgradeVersion;
