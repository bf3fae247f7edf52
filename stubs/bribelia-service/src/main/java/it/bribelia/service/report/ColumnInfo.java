/*
 * STAND-IN: part of the stand-in service plug-in jar of the Bribelia client (stubs/bribelia-service); no
 * real plug-in is part of this project.
 */
package it.bribelia.service.report;

import j3.frontend.result.ColumnInfoReportResult;

/**
 * Stand-in plug-in: one column of a graph or theme result.
 */
class ColumnInfo implements ColumnInfoReportResult {
    private final String name, template, unit;
    private final int type;

    ColumnInfo(String name, int type, String template, String unit) {
        this.name = name;
        this.type = type;
        this.template = template;
        this.unit = unit;
    }

    public int getDataType() {
        return type;
    }

    public String getLabel() {
        return name;
    }

    public String getMeasureUnit() {
        return unit;
    }

    public String getName() {
        return name;
    }

    public String getTemplateFormat() {
        return template;
    }

    public String getTemplateFormatShow() {
        return template;
    }
}
