// Stand-in of the management server's object model: an event of the triggers and automatic response; its fields show in its JSON.
package com.velrino.objects.ep_orgp_efr_policy.dummy;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.velrino.infrastructure.types.CPUUID;
import com.velrino.objects.ep_orgp_efr_policy.CpmiEpOrgpEfrEpEventInt;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class CpmiEpOrgpEfrEpEvent {

    private CpmiEpOrgpEfrEpEventInt.CpmiEpOrgpEfrEpEventForensicsAnalysis forensicsAnalysis;
    private CpmiEpOrgpEfrEpEventInt.CpmiEpOrgpEfrEpEventFileQuarantine fileQuarantine;
    private CpmiEpOrgpEfrEpEventInt.CpmiEpOrgpEfrEpEventCompleteRemediation completeRemediation;
    private CpmiEpOrgpEfrEpEventInt.CpmiEpOrgpEfrEpEventMachineQuarantine machineQuarantine;
    private String bladeName;
    private CPUUID folder;

    public void setForensicsAnalysis(CpmiEpOrgpEfrEpEventInt.CpmiEpOrgpEfrEpEventForensicsAnalysis forensicsAnalysis) {
        this.forensicsAnalysis = forensicsAnalysis;
    }

    public void setFileQuarantine(CpmiEpOrgpEfrEpEventInt.CpmiEpOrgpEfrEpEventFileQuarantine fileQuarantine) {
        this.fileQuarantine = fileQuarantine;
    }

    public void setCompleteRemediation(CpmiEpOrgpEfrEpEventInt.CpmiEpOrgpEfrEpEventCompleteRemediation completeRemediation) {
        this.completeRemediation = completeRemediation;
    }

    public void setMachineQuarantine(CpmiEpOrgpEfrEpEventInt.CpmiEpOrgpEfrEpEventMachineQuarantine machineQuarantine) {
        this.machineQuarantine = machineQuarantine;
    }

    public void setBladeName(String bladeName) {
        this.bladeName = bladeName;
    }

    public void setFolder(CPUUID folder) {
        this.folder = folder;
    }
}
