// Stand-in for Tencent GDT's PrivateController: the host says which device identifiers the SDK may use.
package com.qq.gdt.action;

public abstract class PrivateController {

    public abstract String getDevImei();

    public abstract boolean isCanUsePhoneState();
}
