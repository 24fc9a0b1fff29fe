/*
 * A plain record of the install source; its field names are the JSON keys the tests read.
 */
package t.device.api;

/**
 * Where the app was installed from, as PackageHelper.getInstallSourceJson reports it.
 */
public class InstallSource {
    public String OriginatingPackageName;
    public String InstallingPackageName;
    public String InitiatingPackageName;
    public int PackageSource;
}
