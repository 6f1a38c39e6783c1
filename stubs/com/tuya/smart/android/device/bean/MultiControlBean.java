// Stand-in for the smart-home cloud SDK (not served here): a multi-control group to save: its data points (devId, dpId) switch together; id 0 makes a new group and an empty
// groupDetail deletes the group.
package com.tuya.smart.android.device.bean;

import java.util.ArrayList;
import java.util.List;

public class MultiControlBean {
    private long id;
    private String groupName = "";
    private int groupType;
    private List<GroupDetailBean> groupDetail = new ArrayList<>();

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
    public int getGroupType() { return groupType; }
    public void setGroupType(int groupType) { this.groupType = groupType; }
    public List<GroupDetailBean> getGroupDetail() { return groupDetail; }
    public void setGroupDetail(List<GroupDetailBean> groupDetail) { this.groupDetail = groupDetail; }

    public static class GroupDetailBean {
        private long id;
        private String devId = "";
        private int dpId;
        private boolean enable;

        public long getId() { return id; }
        public void setId(long id) { this.id = id; }
        public String getDevId() { return devId; }
        public void setDevId(String devId) { this.devId = devId; }
        public int getDpId() { return dpId; }
        public void setDpId(int dpId) { this.dpId = dpId; }
        public boolean isEnabled() { return enable; }
        public void setEnable(boolean enable) { this.enable = enable; }
    }
}
