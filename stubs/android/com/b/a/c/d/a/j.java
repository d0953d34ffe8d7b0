// Stand-in for Glide's DownsampleStrategy (a plain type).
package com.b.a.c.d.a;

public class j {
}
