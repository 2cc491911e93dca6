// Stand-in for the records an activity source holds.
package tracking;

public class RecordBundle {
}
