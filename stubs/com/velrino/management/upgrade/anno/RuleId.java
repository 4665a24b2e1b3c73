// Stand-in of the management server's upgrade framework: a rule's id.
package com.velrino.management.upgrade.anno;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RuleId {
    String id();

    int version();
}
