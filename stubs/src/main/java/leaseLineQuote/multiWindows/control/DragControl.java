/*
 * Stand-in for the terminal's window drag control
 * (leaseLineQuote.multiWindows.control.DragControl): EFOFrame only declares one.
 */
package leaseLineQuote.multiWindows.control;

public class DragControl
{
}
