/*
 * Read-only view of a process parameter, giving its id, direction, order, name, type class and
 * default, so code can handle different parameter implementations alike.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.math.BigDecimal;

public interface ParameterIface {
  /**
   * These direction codes are compared with getParameterType(), and since BigDecimal equals also
   * checks scale, a value of 1.0 would not match INPUT.
   */
  public static final BigDecimal PARAMETER_TYPE_INPUT = BigDecimal.valueOf(1);
  public static final BigDecimal PARAMETER_TYPE_OUTPUT = BigDecimal.valueOf(2);
  public static final BigDecimal PARAMETER_TYPE_FAULT = BigDecimal.valueOf(3);
  
  public ID<POType.ProcessParameter> getId();
  public BigDecimal getParameterType();
  public BigDecimal getSeq();
  public String getName();
  public String getDescription();
  public boolean getIsArrayOf();
  public Reference<POType.TWClass> getClassId();
  public boolean getHasDefault();
  public String getDefaultValue();
}
