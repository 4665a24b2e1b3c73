// Stand-in of the management server's object model: the class a rule applies to.
package com.velrino.objects.ep_common_client.dummy;

public class CpmiEpOperationGroup {
}
