package com.ixlarel.mindmapping.base;

/**
 * Model层基类
 */
public interface BaseModel {


}
