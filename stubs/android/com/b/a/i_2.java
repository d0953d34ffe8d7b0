// Stand-in for Glide's Priority (a plain type).
package com.b.a;

public class i_2 {
}
