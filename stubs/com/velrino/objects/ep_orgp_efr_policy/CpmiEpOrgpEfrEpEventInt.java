// Stand-in of the management server's object model: the values of an event's settings.
package com.velrino.objects.ep_orgp_efr_policy;

public interface CpmiEpOrgpEfrEpEventInt {
    enum CpmiEpOrgpEfrEpEventForensicsAnalysis { DEFAULT }

    enum CpmiEpOrgpEfrEpEventFileQuarantine { DEFAULT }

    enum CpmiEpOrgpEfrEpEventCompleteRemediation { DEFAULT }

    enum CpmiEpOrgpEfrEpEventMachineQuarantine { DEFAULT }
}
