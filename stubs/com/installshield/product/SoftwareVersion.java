// Stand-in for the InstallShield MultiPlatform (ISMP) host: a version major.minor.update.maintenance.
package com.installshield.product;

public class SoftwareVersion implements Comparable<SoftwareVersion> {
    private String major = "1";
    private String minor = "0";
    private String update = "0";
    private String maintenance = "0";

    public SoftwareVersion() {
    }

    /** From "major.minor.update.maintenance"; missing parts are "0". */
    public SoftwareVersion(String version) {
        String[] p = version.trim().split("\\.", 4);
        major = p[0];
        minor = p.length > 1 ? p[1] : "0";
        update = p.length > 2 ? p[2] : "0";
        maintenance = p.length > 3 ? p[3] : "0";
    }

    public SoftwareVersion(String major, String minor, String update, String maintenance) {
        this.major = major;
        this.minor = minor;
        this.update = update;
        this.maintenance = maintenance;
    }

    public String getMajor() {
        return major;
    }

    public String getMinor() {
        return minor;
    }

    public String getUpdate() {
        return update;
    }

    public String getMaintenance() {
        return maintenance;
    }

    /** Part by part, numerically where both parts are numbers. */
    public int compareTo(SoftwareVersion o) {
        String[] a = { major, minor, update, maintenance };
        String[] b = { o.major, o.minor, o.update, o.maintenance };
        for (int i = 0; i < a.length; i++) {
            int c;
            try {
                c = Long.valueOf(a[i]).compareTo(Long.valueOf(b[i]));
            } catch (NumberFormatException e) {
                c = String.valueOf(a[i]).compareTo(String.valueOf(b[i]));
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    public boolean equals(Object o) {
        return o instanceof SoftwareVersion && compareTo((SoftwareVersion) o) == 0;
    }

    public int hashCode() {
        return toString().hashCode();
    }

    public String toString() {
        return major + "." + minor + "." + update + "." + maintenance;
    }
}
