// Stand-in for Glide's Option (a plain type).
package com.b.a.c;

public class i<T> {
}
