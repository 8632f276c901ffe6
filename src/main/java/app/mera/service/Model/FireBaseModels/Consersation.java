/*
 * Holds a conversation's messages in a list that starts empty; the getter hands back that list
 * itself.
 */
package app.mera.service.Model.FireBaseModels;

import java.util.ArrayList;

public class Consersation {

private ArrayList<Message> listMessageData;

    public Consersation() {
        listMessageData = new ArrayList<>();
    }

    public ArrayList<Message> getListMessageData() {
        return listMessageData;
    }
}
