/*
 * Shared string and int constants. Each string is the result of a StringDecoder call run once
 * during class initialization, so any use of one constant first decodes all of them.
 */
package com.miui.zeus.mimo.sdk;

import mimo_1011.strings.codec.StringDecoder;

public class Constants {
  /**
   * Being method results rather than literals, these strings are not compile-time constants; other
   * classes read them at run time instead of getting inlined copies.
   */
  public static final String stringConstantA =
      StringDecoder.decode(new byte[]{},
          "");
  public static final String stringConstantB =
      StringDecoder.decode(new byte[]{}, "");
  public static final String stringConstantC =
      StringDecoder.decode(new byte[]{}, "");
  public static final String stringConstantD =
      StringDecoder.decode(new byte[]{}, "");
  public static final String stringConstantE =
      StringDecoder.decode(new byte[]{},
          "");
  public static final String stringConstantF =
      StringDecoder.decode(new byte[]{}, "");
  public static final String stringConstantG =
      StringDecoder.decode(new byte[]{}, "");
  public static final String stringConstantH =
      StringDecoder.decode(new byte[]{}, "");
  public static final String stringConstantI =
      StringDecoder.decode(new byte[]{}, "");
  public static final String stringConstantJ =
      StringDecoder.decode(new byte[]{},
          "");
  public static final String stringConstantK =
      StringDecoder.decode(new byte[]{}, "");
  public static final String stringConstantL =
      StringDecoder.decode(new byte[]{},
          "");
  public static final String stringConstantM =
      StringDecoder.decode(new byte[]{}, "");
  public static final String stringConstantN =
      StringDecoder.decode(new byte[]{}, "");
  public static final String stringConstantO =
      StringDecoder.decode(new byte[]{}, "");
  public static final String stringConstantW =
      StringDecoder.decode(new byte[]{}, "");
  public static final String stringConstantX =
      StringDecoder.decode(new byte[]{}, "");
  public static final String stringConstantY =
      StringDecoder.decode(new byte[]{}, "");
  public static final String stringConstantZ =
      StringDecoder.decode(new byte[]{}, "");
  public static final String stringConstantUpperA =
      StringDecoder.decode(new byte[]{},
          "");
  public static final String stringConstantUpperB =
      StringDecoder.decode(new byte[]{},
          "");
  public static final String stringConstantUpperC =
      StringDecoder.decode(new byte[]{}, "");
  public static final String stringConstantUpperD =
      StringDecoder.decode(new byte[]{},
          "");
  public static final String stringConstantUpperE =
      StringDecoder.decode(new byte[]{}, "");
  public static final String stringConstantUpperF =
      StringDecoder.decode(new byte[]{}, "");
  public static final String stringConstantUpperG =
      StringDecoder.decode(new byte[]{}, "");
  public static final String stringConstantUpperH =
      StringDecoder.decode(new byte[]{}, "");
  public static final String stringConstantUpperI =
      StringDecoder.decode(new byte[]{}, "");
  /**
   * intConstantP, intConstantS3 and intConstantV all equal 0, so a comparison against one of them
   * also matches the other two.
   */
  public static final int intConstantP = 0;
  /**
   * The int constants are compile-time constants and get copied into the classes that use them, so
   * changing a value means recompiling those classes.
   */
  public static final int intConstantQ = 1;
  public static final int intConstantR = 2;
  public static final int intConstantS3 = 0;
  /**
   * The only negative value here.
   */
  public static final int intConstantT = -1;
  /**
   * The only value above 2.
   */
  public static final int intConstantU = 30;
  public static final int intConstantV = 0;
}
