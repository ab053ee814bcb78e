/*
 * Holds detector options copied from a DetectorOptionsBuilder and compares by value over primary
 * setting, enabled flag, policy, width and height.
 */
package app.vision.face;

import common.Equality;

import java.util.Arrays;

public final class DetectorOptions {

  public final PrimarySetting primary;
  public final Boolean enabled;
  public final PolicySetting policy;
  public final Integer width;
  public final Integer height;

  /**
   * Copies the builder's references once, so later assignments to the builder's fields do not
   * reach this object.
   */
  public DetectorOptions(DetectorOptionsBuilder builder) {
    primary = builder.primary;
    enabled = builder.enabled;
    policy = builder.policy;
    width = builder.width;
    height = builder.height;
  }

  /**
   * Checks the same fields that hashCode hashes, so equal options give equal hashes; each field is
   * an object type and may be null.
   */
  @Override
  public final boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof DetectorOptions)) {
      return false;
    }
    DetectorOptions o = (DetectorOptions)other;
    return Equality.equal(this.primary, o.primary)
        && Equality.equal(this.enabled, o.enabled)
        && Equality.equal(null, null)
        && Equality.equal(this.policy, o.policy)
        && Equality.equal(this.width, o.width)
        && Equality.equal(this.height, o.height);
  }

  @Override
  public final int hashCode() {
    return Arrays.hashCode(new Object[] {
          this.primary,
          this.enabled,
          null,
          this.policy,
          this.width,
          this.height
        });
  }
}
