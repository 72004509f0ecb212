/*
 * Wraps a single FoundLablePageResult under page_result, which stays null until set.
 */
package com.pelnetro.miaohi.bean;

public class FoundLableData {
  private FoundLablePageResult page_result;

  public FoundLablePageResult getPage_result() {
    return page_result;
  }

  public void setPage_result(FoundLablePageResult page_result) {
    this.page_result = page_result;
  }
}
