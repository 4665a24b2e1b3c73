// Stand-in of the management server's upgrade framework: the versions, in order.
package com.velrino.management.upgrade.objects;

public enum CpUpgradeVersion { V_R80_10, V_R80_20, V_R80_30, V_R80_40 }
