// Stand-in for a query's sort order: a column and its direction.
package sorting;

public final class SortColumn {
    public final String column;
    public final boolean ascending;

    public SortColumn(String column, boolean ascending) {
        this.column = column;
        this.ascending = ascending;
    }
}
