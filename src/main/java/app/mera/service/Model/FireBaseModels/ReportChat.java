/*
 * Empty class with only a no-argument constructor and no state.
 */
package app.mera.service.Model.FireBaseModels;

public class ReportChat {

    public ReportChat() {
    }
}
