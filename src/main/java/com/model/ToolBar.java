/*
 * Holds a title TextView and a line TextView, and the Lombok constructor takes them in that order.
 */
package com.model;

import android.widget.TextView;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 自定义toolbar
 */
@Data
@AllArgsConstructor
public class ToolBar {

    private TextView title;
    private TextView line;

}
