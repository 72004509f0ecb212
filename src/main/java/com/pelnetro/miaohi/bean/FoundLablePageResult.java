/*
 * Holds the kind_tag_list of DiscoveryLabelObj items; the getter returns the stored list, or null
 * if it was never set.
 */
package com.pelnetro.miaohi.bean;

import java.util.List;

public class FoundLablePageResult {
  private List<DiscoveryLabelObj> kind_tag_list;

  public List<DiscoveryLabelObj> getKind_tag_list() {
    return kind_tag_list;
  }

  public void setKind_tag_list(List<DiscoveryLabelObj> kind_tag_list) {
    this.kind_tag_list = kind_tag_list;
  }
}
