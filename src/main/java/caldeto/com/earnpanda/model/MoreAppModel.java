/*
 * Immutable record of one listed app, with its link, name, image URL and status, all of which must
 * be non-null at construction. Equality, hash and text form are built from the same four fields,
 * so two instances made from equal strings behave as the same key in sets and maps.
 */
package caldeto.com.earnpanda.model;

import kotlin.jvm.internal.Intrinsics;

public final class MoreAppModel {
    private final String appLink;
    private final String appName;
    private final String appImageUrl;
    /**
     * This field is used by equals, hashCode and toString but has no getter.
     */
    private final String appStatus;

    /**
     * Each argument is passed to Intrinsics.checkParameterIsNotNull with its parameter name before being stored.
     */
    public MoreAppModel(String appLink, String appName, String appImageUrl, String appStatus) {
        // Each check throws when its argument is null, so every field of a built object is
        // non-null.
        Intrinsics.checkParameterIsNotNull(appLink, "appLink");
        Intrinsics.checkParameterIsNotNull(appName, "appName");
        Intrinsics.checkParameterIsNotNull(appImageUrl, "appImageUrl");
        Intrinsics.checkParameterIsNotNull(appStatus, "appStatus");
        this.appLink = appLink;
        this.appName = appName;
        this.appImageUrl = appImageUrl;
        this.appStatus = appStatus;
    }

    public final String getAppLink() {
        return this.appLink;
    }

    public final String getAppName() {
        return this.appName;
    }

    public final String getAppImageUrl() {
        return this.appImageUrl;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference returns true at once; any object that is not a MoreAppModel, null
        // included, returns false.
        if(this != other) {
            if(other instanceof MoreAppModel) {
                MoreAppModel that = (MoreAppModel)other;
                // Fields are compared with Intrinsics.areEqual, not String.equals directly.
                if(Intrinsics.areEqual(this.appLink, that.appLink) && Intrinsics.areEqual(this.appName, that.appName) && Intrinsics.areEqual(this.appImageUrl, that.appImageUrl) && Intrinsics.areEqual(this.appStatus, that.appStatus)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // The four hashes are folded as ((link*31 + name)*31 + imageUrl)*31 + status in int
        // arithmetic, which may wrap on overflow. For example, hashes 1, 2, 3 and 4 give
        // ((31+2)*31+3)*31+4 = 31810. A null field would add 0, but the constructor never lets one
        // through.
        String link = this.appLink;
        int linkHash = (link != null?link.hashCode():0) * 31;
        String name = this.appName;
        int nameHash = (linkHash + (name != null?name.hashCode():0)) * 31;
        String imageUrl = this.appImageUrl;
        int imageUrlHash = (nameHash + (imageUrl != null?imageUrl.hashCode():0)) * 31;
        String status = this.appStatus;
        return imageUrlHash + (status != null?status.hashCode():0);
    }

    @Override
    public String toString() {
        // Every field is included, appStatus too, in declaration order.
        return "MoreAppModel(appLink=" + this.appLink + ", appName=" + this.appName + ", appImageUrl=" + this.appImageUrl + ", appStatus=" + this.appStatus + ")";
    }


}
