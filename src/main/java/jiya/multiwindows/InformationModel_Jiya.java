/*
 * Serializable pair of a package name and the app label captured when that app was added to
 * favourites.
 */
package jiya.multiwindows;

import java.io.Serializable;

public class InformationModel_Jiya implements Serializable {
    private static final long serialVersionUID = 1L;
    public String pkgName;
    public String appLabel;
    public InformationModel_Jiya(String pkg_name, String label) {
        this.pkgName = pkg_name;
        this.appLabel = label;
    }

}
