// Stand-in of the management server's object model: an event of the triggers and automatic response; its fields show in its JSON.
package com.velrino.objects.ep_orgp_efr_policy.dummy;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.velrino.infrastructure.types.CPUUID;
import com.velrino.objects.ep_orgp_efr_policy.CpmiEpOrgpEfrEpAmEventInt;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class CpmiEpOrgpEfrEpAmEvent {

    private CpmiEpOrgpEfrEpAmEventInt.CpmiEpOrgpEfrEpAmEventForensicsAnalysis forensicsAnalysis;
    private CpmiEpOrgpEfrEpAmEventInt.CpmiEpOrgpEfrEpAmEventFileQuarantine fileQuarantine;
    private CpmiEpOrgpEfrEpAmEventInt.CpmiEpOrgpEfrEpAmEventCompleteRemediation completeRemediation;
    private CpmiEpOrgpEfrEpAmEventInt.CpmiEpOrgpEfrEpAmEventMachineQuarantine machineQuarantine;
    private String bladeName;
    private CPUUID folder;

    public void setForensicsAnalysis(CpmiEpOrgpEfrEpAmEventInt.CpmiEpOrgpEfrEpAmEventForensicsAnalysis forensicsAnalysis) {
        this.forensicsAnalysis = forensicsAnalysis;
    }

    public void setFileQuarantine(CpmiEpOrgpEfrEpAmEventInt.CpmiEpOrgpEfrEpAmEventFileQuarantine fileQuarantine) {
        this.fileQuarantine = fileQuarantine;
    }

    public void setCompleteRemediation(CpmiEpOrgpEfrEpAmEventInt.CpmiEpOrgpEfrEpAmEventCompleteRemediation completeRemediation) {
        this.completeRemediation = completeRemediation;
    }

    public void setMachineQuarantine(CpmiEpOrgpEfrEpAmEventInt.CpmiEpOrgpEfrEpAmEventMachineQuarantine machineQuarantine) {
        this.machineQuarantine = machineQuarantine;
    }

    public void setBladeName(String bladeName) {
        this.bladeName = bladeName;
    }

    public void setFolder(CPUUID folder) {
        this.folder = folder;
    }
}
