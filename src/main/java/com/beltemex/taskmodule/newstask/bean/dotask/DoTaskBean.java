/*
 * The Gson model of the finishTask response. The status codes sit at the top level, and the
 * payload is read from the JSON key data into doTaskDataModel.
 */
package com.beltemex.taskmodule.newstask.bean.dotask;

import com.beltemex.absservice.task.nestask.bean.DoTaskDataModel;
import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;

/**
 * 完成任务接口的返回：subCode 为 10000 时成功，其余为各种失败原因
 */
@NotProguard
public class DoTaskBean {
    public int stat;
    public int subCode;
    public String subMsg;
    @SerializedName("data")
    public DoTaskDataModel doTaskDataModel;
}
