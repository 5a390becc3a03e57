// Stand-in for the InstallShield MultiPlatform (ISMP) host: one entry a bean contributes to an options file template.
package com.installshield.wizard;

public class OptionsTemplateEntry {
    private final String label;
    private final String documentation;
    private final String value;

    public OptionsTemplateEntry(String label, String documentation, String value) {
        this.label = label;
        this.documentation = documentation;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getDocumentation() {
        return documentation;
    }

    public String getValue() {
        return value;
    }
}
