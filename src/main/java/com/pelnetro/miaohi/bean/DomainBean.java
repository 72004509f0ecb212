/*
 * Pairs a domain name with a usable flag; the flag defaults to false and the name to null until
 * set.
 */
package com.pelnetro.miaohi.bean;

public class DomainBean {
  private String domain_name;
  private boolean is_usable;

  public String getDomain_name() {
    return domain_name;
  }

  public void setDomain_name(String domain_name) {
    this.domain_name = domain_name;
  }

  public boolean isIs_usable() {
    return is_usable;
  }

  public void setIs_usable(boolean is_usable) {
    this.is_usable = is_usable;
  }
}
