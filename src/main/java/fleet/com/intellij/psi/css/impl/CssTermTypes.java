/*
 * Defines shared CssTermType constants, each built once as a CssTermTypeImpl whose label is the
 * constant's own name. Fields of an interface are implicitly public, static and final, so every
 * caller that reads one of these gets the same instance, created when the interface is
 * initialized.
 */
package fleet.com.intellij.psi.css.impl;

import fleet.com.intellij.psi.css.CssTermType;

public interface CssTermTypes {
  CssTermType UNICODE_RANGE = new CssTermTypeImpl("UNICODE_RANGE");
  CssTermType INTEGER = new CssTermTypeImpl("INTEGER");
  CssTermType NUMBER = new CssTermTypeImpl("NUMBER");
  /**
   * NUMBER, ANGLE, LENGTH and PERCENTAGE each have a separate NEGATIVE_ constant, so a negative
   * value is a different kind from its positive form and not a flag on it.
   */
  CssTermType NEGATIVE_NUMBER = new CssTermTypeImpl("NEGATIVE_NUMBER");
  CssTermType ANGLE = new CssTermTypeImpl("ANGLE");
  CssTermType NEGATIVE_ANGLE = new CssTermTypeImpl("NEGATIVE_ANGLE");
  CssTermType RESOLUTION = new CssTermTypeImpl("RESOLUTION");
  CssTermType LENGTH = new CssTermTypeImpl("LENGTH");
  CssTermType NEGATIVE_LENGTH = new CssTermTypeImpl("NEGATIVE_LENGTH");
  CssTermType PERCENTAGE = new CssTermTypeImpl("PERCENTAGE");
  CssTermType NEGATIVE_PERCENTAGE = new CssTermTypeImpl("NEGATIVE_PERCENTAGE");
  CssTermType RECT = new CssTermTypeImpl("RECT");
  CssTermType COUNTER = new CssTermTypeImpl("COUNTER");
  CssTermType ATTR = new CssTermTypeImpl("ATTR");
  CssTermType URI = new CssTermTypeImpl("URI");
  CssTermType FREQUENCY = new CssTermTypeImpl("FREQUENCY");
  CssTermType TIME = new CssTermTypeImpl("TIME");
  CssTermType COLOR = new CssTermTypeImpl("COLOR");
  CssTermType IDENT = new CssTermTypeImpl("IDENT");
  CssTermType STRING = new CssTermTypeImpl("STRING");
  CssTermType TOGGLE = new CssTermTypeImpl("TOGGLE");
  CssTermType VAR = new CssTermTypeImpl("VAR");
  CssTermType SEMITONES = new CssTermTypeImpl("SEMITONES");
  CssTermType DECIBEL = new CssTermTypeImpl("DECIBEL");
  CssTermType FLEX = new CssTermTypeImpl("FLEX");
  CssTermType NUMBER_WITH_UNKNOWN_UNIT = new CssTermTypeImpl("NUMBER_WITH_UNKNOWN_UNIT");
  CssTermType BRACKETED_LIST = new CssTermTypeImpl("BRACKETED_LIST");
}
