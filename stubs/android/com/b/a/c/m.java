// Stand-in for Glide's Transformation (a plain type).
package com.b.a.c;

public class m<T> {
}
