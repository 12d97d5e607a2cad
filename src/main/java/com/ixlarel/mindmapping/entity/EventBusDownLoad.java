/*
 * Empty class: an instance carries no data, only its type.
 */
package com.ixlarel.mindmapping.entity;

public class EventBusDownLoad {
}
