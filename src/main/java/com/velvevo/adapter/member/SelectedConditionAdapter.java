package com.velvevo.adapter.member;

/**
 * Type of an adapter field the selected-condition screen declares but never sets.
 */
public class SelectedConditionAdapter {
}
