// Stand-in of the management server's object model: the class a rule applies to.
package com.velrino.objects.ep_orgp_te_policy.dummy;

public class CpmiEpOrgpTePolicy {
}
