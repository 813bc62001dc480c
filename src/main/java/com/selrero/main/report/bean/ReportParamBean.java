package com.selrero.main.report.bean;

import java.io.Serializable;

/**
 * What a report is about, handed to the report screens as "report_param_bean": the reported user,
 * the kind and id of the content, and the hint of the text field.
 */
public class ReportParamBean implements Serializable {

    public String user_id;
    public String content_type;
    public String content_id;
    public String hint;
}
