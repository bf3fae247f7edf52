package it.bribelia.util.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passa i cambi di stato della casella authCheck al pannello delle preferenze di rete.
 */
class PreferencesDialog_authCheck_itemAdapter
    implements ItemListener
{
  private NetworkPreferencesPanel adaptee;

  PreferencesDialog_authCheck_itemAdapter(NetworkPreferencesPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e)
  {
    adaptee.authCheck_itemStateChanged(e);
  }
}
