package com.valnolor.comm.sqlite;

import java.util.ArrayList;

/**
 * table.json 的内容：每个表为 [表名, 列名...]，列名带 long/ 前缀的为数值列。
 */
class Table {

	private ArrayList<String[]> tables;

	public ArrayList<String[]> getTables() {
		return tables;
	}
}
