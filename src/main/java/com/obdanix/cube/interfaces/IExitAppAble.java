package com.obdanix.cube.interfaces;

/**
 * 标记接口：按返回键时应该结束程序
 */
public interface IExitAppAble {

}
