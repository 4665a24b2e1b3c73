// Stand-in of the management server's object model: the values of an anti-malware event's settings.
package com.velrino.objects.ep_orgp_efr_policy;

public interface CpmiEpOrgpEfrEpAmEventInt {
    enum CpmiEpOrgpEfrEpAmEventForensicsAnalysis { DEFAULT }

    enum CpmiEpOrgpEfrEpAmEventFileQuarantine { NA }

    enum CpmiEpOrgpEfrEpAmEventCompleteRemediation { DEFAULT }

    enum CpmiEpOrgpEfrEpAmEventMachineQuarantine { DEFAULT }
}
