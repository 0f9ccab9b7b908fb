/*
 * Draws validation results onto the current BPD diagram. On construction it registers a listener
 * with the shared engine. After each full run, that listener clears the old markings and gives
 * every object with errors a coloured halo and a hover popup listing its messages. The BPDMarker
 * is rebuilt from the editor held by ValidationSingleton whenever the engine's model changes, and
 * it is cleared when the engine is disabled.
 */
package com.alvilin.client.ae.validator;

import com.alvilin.bpd.model.bpmn.BpmnObject;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.heatmap.marker.BPDMarker;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.validator.util.BPDModelWrapper.BPDObjectTuple;
import com.alvilin.client.ae.validator.util.ValidationEngineListener;
import com.alvilin.client.ae.validator.util.Validator;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.swt.graphics.Color;
import org.eclipse.ui.internal.Workbench;

public class ValidationMarker
{
  /**
   * Halo colours for the INFO, WARNING and other levels, chosen in getColor.
   */
  private static final Color BLUE = new Color(null, 0, 0, 255);
  private static final Color RED = new Color(null, 255, 0, 0);
  private static final Color YELLOW = new Color(null, 255, 255, 0);
  /**
   * Null until the first model change, and null again whenever no BPD editor is current; each
   * listener path checks it before use.
   */
  private BPDMarker marker;
  /**
   * Theme registry keys for the popup label's font and translucent background colour.
   */
  public static final String LABEL_FONT = "tw.analyzer.labelFont";
  public static final String LABEL_COLOR = "tw.analyzer.labelColor";

  public ValidationMarker()
  {
    ValidationEngine engine = SimpleValidationEngine.getInstance();
    engine.addEngineListener(new ValidationEngineListener()
    {
      public void allValidatorsFinished(Map<BpmnObjectId, Set<BPDObjectTuple>> errors)
      {
        if (marker == null)
        {
          return;
        }
        // Markings are cleared, and halos and popups are removed from every flow object, before
        // new ones are added, so objects that now have no errors lose markings from an earlier
        // run.
        marker.cleanAllObjects();

        for (BPDFlowObject fo : (List<BPDFlowObject>)marker.getFlowObjects())
        {
          marker.removeHaloFromDiagramObject(fo);
          marker.removeHoverPopupFromDiagramObject(fo);
        }

        // Errors are matched to diagram objects by id in the current editor's diagram; ids with no
        // matching flow object or flow are skipped.
        BPDEditor bpdEditor = ValidationSingleton.getInstance().getBPDEditor();
        if (bpdEditor != null)
        {
          for (Map.Entry<BpmnObjectId, Set<BPDObjectTuple>> e : errors.entrySet())
          {
            BpmnObject fo = bpdEditor.getModel().getDiagram().findFlowObjectOrFlowWithId(e.getKey());
            if (fo != null)
              addHaloAndPopup(fo, e.getValue());
          }
        }
      }

      public void currentModelChanged(TWBPDAEModel model)
      {
        if (marker != null)
        {
          marker.cleanAllObjects();
        }
        BPDEditor bpdEditor = ValidationSingleton.getInstance().getBPDEditor();
        // The marker is tied to whichever editor ValidationSingleton holds at the moment of the
        // model change.
        marker = (bpdEditor == null) ? null : new BPDMarker(bpdEditor);
      }

      public void engineDisabled()
      {
        if (marker != null)
        {
          marker.cleanAllObjects();
        }
      }

      public void engineEnabled()
      {
      }

      public void singleValidatorFinished(Map<BpmnObjectId, Set<BPDObjectTuple>> errors)
      {
      }

      public void validationStarted()
      {
      }
    });
  }

  /**
   * The halo colour comes from the highest level by enum order, starting from INFO and stopping
   * early at ERROR; e.g. entries WARNING and INFO give WARNING. The popup has one line per entry:
   * the level's display name, then the message.
   */
  private void addHaloAndPopup(BpmnObject fo, Set<BPDObjectTuple> set)
  {
    Validator.ErrorLevel maxLevel = Validator.ErrorLevel.INFO;
    StringBuffer sb = new StringBuffer();
    for (BPDObjectTuple t : set)
    {
      if (t.errorLevel.compareTo(maxLevel) <= 0)
        continue;
      maxLevel = t.errorLevel;
      if (maxLevel.equals(Validator.ErrorLevel.ERROR))
        break;
    }

    for (BPDObjectTuple t : set)
    {
      sb.append(t.errorLevel.getDisplayName());
      // The non-greedy pattern strips each angle-bracket tag separately, e.g. "<b>Missing</b> end"
      // becomes "Missing end".
      sb.append(t.errorMsg.replaceAll("\\<.*?\\>", ""));
      sb.append("\n");
    }
    // Drops the newline added after the last entry.
    sb.deleteCharAt(sb.length() - 1);

    marker.addHaloToDiagramObject(fo, 5, getColor(maxLevel));
    marker.addHoverPopupToDiagramObject(fo, getLabel(sb.toString()));
  }

  public void cleanAll()
  {
    if (marker != null)
    {
      marker.cleanAllObjects();
    }
  }

  /**
   * Any level other than INFO and WARNING, ERROR included, maps to red.
   */
  private Color getColor(Validator.ErrorLevel severity)
  {
    if (severity == Validator.ErrorLevel.INFO)
      return BLUE;
    else if (severity == Validator.ErrorLevel.WARNING)
      return YELLOW;
    else
      return RED;
  }

  private Label getLabel(String labelText)
  {
    // Paints a rounded background in the theme colour at alpha 20 of 255 behind the text;
    // pushState and popState keep that alpha and colour out of super.paintFigure.
    Label label = new Label() {
      @Override
      protected void paintFigure(Graphics graphics)
      {
        graphics.pushState();
        graphics.setBackgroundColor(Workbench.getInstance().getThemeManager().getCurrentTheme().getColorRegistry().get(LABEL_COLOR));
        graphics.setAlpha(20);
        graphics.fillRoundRectangle(getBounds(), 4, 4);
        graphics.popState();
        super.paintFigure(graphics);
      }
    };
    
    label.setFont(Workbench.getInstance().getThemeManager().getCurrentTheme().getFontRegistry().get(LABEL_FONT));
    label.setText(labelText);
    label.setTextAlignment(PositionConstants.CENTER);
    return label;
  }
}
