package com.pelnetro.miaohi.bean;

import java.util.List;

/**
 * Wraps the msg_list of system messages.
 */
public class SystemMessageData {
  private List<SystemMessage> msg_list;

  public List<SystemMessage> getMsg_list() {
    return msg_list;
  }

  public void setMsg_list(List<SystemMessage> msg_list) {
    this.msg_list = msg_list;
  }
}
