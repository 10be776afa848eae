/*
 * A TextProductRequest for one METAR condition. The radius endpoint answers with a list of
 * reports, so a list result is reduced to its first report (the server lists the nearest station
 * first) and an empty list to null; a single report is delivered unchanged.
 */
package com.bradanor.velocityweather.Core.Requests;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.APICallback;
import com.bradanor.velocityweather.Core.APIParameters;
import com.bradanor.velocityweather.Core.Models.APIList;
import com.bradanor.velocityweather.Core.Models.APIModel;
import com.bradanor.velocityweather.Core.Parsers.IParser;

/**
 * Request whose result is a single METAR report.
 *
 * @param <T> the report type, a Condition
 */
public class METARRequest<T> extends TextProductRequest<T> {

    public METARRequest(@NonNull String path, @Nullable APIParameters parameters, @NonNull IParser parser) {
        super(path, parameters, parser);
    }

    @Override
    public void handleResult(@NonNull APICallback<T> completion, @Nullable APIModel result) {
        if (result instanceof APIList) {
            APIList<?> reports = (APIList<?>) result;
            result = reports.isEmpty() ? null : (APIModel) reports.get(0);
        }
        super.handleResult(completion, result);
    }
}
