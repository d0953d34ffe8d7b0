// Stand-in for Glide's DecodeFormat (a plain type).
package com.b.a.c;

public class h {
}
