package common.db;

/**
 * 数据源（占位）。代码中只声明为字段，不调用任何成员。
 */
public class DBDataSources {
}
