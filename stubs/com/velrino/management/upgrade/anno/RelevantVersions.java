// Stand-in of the management server's upgrade framework: the versions between which the rules of a package run.
package com.velrino.management.upgrade.anno;

import com.velrino.management.upgrade.objects.CpUpgradeVersion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.PACKAGE})
public @interface RelevantVersions {
    CpUpgradeVersion fromVersion();

    CpUpgradeVersion toVersion();
}
