/*
 * Request body pairing an eid with a type; both values are fixed at construction and serialized
 * under their field names.
 */
package com.zenbeno.sep.Bean.RequestBean;

import com.google.gson.annotations.SerializedName;

public class PaperAnalysisBeam {

    @SerializedName("eid")
    private String eid;
    @SerializedName("type")
    private String type;

    public PaperAnalysisBeam(String eid, String type) {
        this.eid = eid;
        this.type = type;
    }
}
