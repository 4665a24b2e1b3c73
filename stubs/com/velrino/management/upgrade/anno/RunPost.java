// Stand-in of the management server's upgrade framework: a rule that runs after the others, in the phase named.
package com.velrino.management.upgrade.anno;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RunPost {
    RunPostPhase phase();

    enum RunPostPhase { POST_DOMAIN }
}
