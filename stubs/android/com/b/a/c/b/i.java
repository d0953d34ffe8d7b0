// Stand-in for Glide's DiskCacheStrategy; d is the one the app names.
package com.b.a.c.b;

public class i {
    public static final i d = new i();
}
